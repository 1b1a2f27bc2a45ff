#!/bin/sh
# Stand-in for a print spooler (as "lp -d IMPRESSORA ARQUIVO" on a real host), for a machine with
# no printer: copies ARQUIVO into the spool folder PASTA_SPOOL/IMPRESSORA and prints one line
# naming the printer and the file. It prints nothing on paper.
# Use: sh stubs/impressora.sh IMPRESSORA ARQUIVO PASTA_SPOOL
set -e
mkdir -p "$3/$1"
cp "$2" "$3/$1/"
echo "impressora $1: $2"
